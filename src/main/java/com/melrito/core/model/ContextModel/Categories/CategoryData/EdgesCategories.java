package com.melrito.core.model.ContextModel.Categories.CategoryData;

/**
 * No member of the "categories" edge is read, so Gson drops its keys.
 */
public class EdgesCategories {

}
