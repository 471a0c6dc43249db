/*
 * Plain holder of five strings for one meal row, each with a getter and setter and no checks or
 * derived values.
 */
package com.selnevia.breastWorkout03.modle;

/**
 * One meal of a day's plan. loadMealPlan gives every field the same joined item list.
 */
public class cls_var_mail {
    /**
     * Every field starts null and a setter stores exactly what it is passed, so keeping the five
     * fields in step is left to the code that fills them.
     */
    private String description;
    private String text;
    private String details;
    private String content;
    private String items;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
