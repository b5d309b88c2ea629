/*
 * Two public string fields, read and written directly with no accessors.
 */
package com.ralmevia.modules;

/**
 * One jewellery category of GetCategoriesJewelleryMobile's JSON, {"id": .., "name": ..}.
 */
public class GetJevelarydatum {

    public String id;
    public String name;
}
