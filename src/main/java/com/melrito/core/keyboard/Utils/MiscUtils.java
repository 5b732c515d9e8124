/*
 * Two static helpers: one sorts a list of categories in place by each category's order index, the
 * other builds a string of random decimal digits of a requested length.
 */
package com.melrito.core.keyboard.Utils;

import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Utility class for misc methods
 */
public class MiscUtils {

    // Sorts the categories in place by their order index
    public static List sortContentByOrderIndex(List<Category> contentList) {
        // Sorts the caller's own list in ascending order; a category whose order index is null
        // makes compareTo throw.
        Collections.sort(contentList, new Comparator<Category>() {
            @Override
            public int compare(Category content1, Category content2) {
                return content1.getOrderIndex().compareTo(content2.getOrderIndex());
            }
        });

        // The list returned is the same object that was passed in.
        return contentList;
    }

    /**
     * Each of the length characters is a separate digit 0 to 9, so length 4 might give "0471" with
     * the leading zero kept; zero or a negative length gives an empty string.
     */
    public static String generateRandom(int length){
        Random random = new Random();
        String myRandom = "";
        for(int i = 0; i < length; i++) {
            myRandom += String.valueOf(random.nextInt(10));
        }
        return myRandom;
    }
}
