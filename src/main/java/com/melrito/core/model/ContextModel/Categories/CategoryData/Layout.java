/*
 * Grid dimensions bound by Gson: cell counts across and down as boxed Integers, and per-cell width
 * and height as primitive floats.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout {

    /**
     * Boxed, so an absent key stays null, and unboxing it to an int throws a NullPointerException.
     */
    @SerializedName("cellsWide")
    @Expose
    private Integer cellsWide;

    @SerializedName("cellsHigh")
    @Expose
    private Integer cellsHigh;

    /**
     * Primitive float, so an absent key leaves 0.0f; dividing by that value gives Infinity rather
     * than an exception.
     */
    @SerializedName("cellWidth")
    @Expose
    private float cellWidth;

    @SerializedName("cellHeight")
    @Expose
    private float cellHeight;

    public Integer getCellsWide() {
        return cellsWide;
    }

    public void setCellsWide(Integer cellsWide) {
        this.cellsWide = cellsWide;
    }

    public Integer getCellsHigh() {
        return cellsHigh;
    }

    public void setCellsHigh(Integer cellsHigh) {
        this.cellsHigh = cellsHigh;
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

}
