/*
 * Plain data holder for one list row: a title, a content string kept in gid, and a list of maps.
 */
package com.belvitix.view_package;

import java.util.ArrayList;
import java.util.HashMap;

public class MyData {
    private String title;
    private String gid;
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();

    public MyData() {

    }

    /**
     * Both list-taking constructors and setArrayList copy the entries into the object's own list,
     * so a null argument throws NullPointerException from addAll.
     */
    public MyData(String title, String content, ArrayList<HashMap<String, Object>> arrayList) {
        this.title = title;
        this.gid = content;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    /**
     * gid stays null here, so getContent returns null until setContent is called.
     */
    public MyData(String title, ArrayList<HashMap<String, Object>> arrayList) {
        this.title = title;

        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

     public String getContent() {
        return gid;
    }

    public void setContent(String content) {
        this.gid = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the internal list itself, so edits made through it change this object.
     */
    public ArrayList<HashMap<String, Object>> getArrayList() {
        return arrayList;
    }

    /**
     * Clearing first means that passing this object's own list empties it before addAll copies
     * anything.
     */
    public void setArrayList(ArrayList<HashMap<String, Object>> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }
}
