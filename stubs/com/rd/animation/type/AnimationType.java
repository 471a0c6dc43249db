// Stand-in for PageIndicatorView's AnimationType (the library is not served): how the selected dot is
// shown; THIN_WORM draws it stretched, like a short worm.
package com.rd.animation.type;

public enum AnimationType {
    THIN_WORM
}
