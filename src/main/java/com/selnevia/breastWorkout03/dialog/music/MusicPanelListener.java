package com.selnevia.breastWorkout03.dialog.music;

/**
 * Callbacks of the music dialog (ConfigHelper.showMusicDialog): its showing state, the panel's
 * previous/next buttons, the music switch and the track picked in the list.
 */
public interface MusicPanelListener {

    void onShowStateChanged(boolean isVisible);

    void onPrevious(boolean isClicked);

    void onNext(boolean isClicked);

    void onMusicToggled(boolean isChecked, String msg);

    void onMusicSelected(String musicPath);
}
