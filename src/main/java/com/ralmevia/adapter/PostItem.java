/*
 * Plain bean with five string properties and lower-case accessor names, with no validation and no
 * defaults, so every getter returns null until its setter runs.
 */
package com.ralmevia.adapter;

/**
 * One product of the gallery grid. Imagearry keeps the product's image list as JSON text, e.g.
 * ["a.jpg","b.jpg"], and image its first entry. An item with no values stands for the loading row.
 */
public class PostItem {

    private String mrp;
    private String image;
    private String specification;
    private String description;
    /**
     * Kept as unparsed JSON text; PostRecyclerAdapter passes it on unchanged as the ImageArry
     * extra.
     */
    private String Imagearry;

    public String getmrp() {
        return mrp;
    }

    public void setmrp(String mrp) {
        this.mrp = mrp;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getspecification() {
        return specification;
    }

    public void setspecification(String specification) {
        this.specification = specification;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getImagearry() {
        return Imagearry;
    }

    public void setImagearry(String imagearry) {
        Imagearry = imagearry;
    }
}
