/*
 * Base RecyclerView holder that inflates its own item view and gives subclasses one bind hook,
 * refreshData, which does nothing by default.
 */
package com.belvitix.view_package;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Name:BaseHolder
 * Description:RecyclerView通用ViewHolder基类
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder{

    public BaseHolder(int layout,ViewGroup parent,int viewType){
        // parent supplies the layout params, but attachToRoot is false because RecyclerView adds
        // the view itself.
        super(((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout,parent,false));
    }

    /**
     * 刷新数据
     * @param data
     * @param position
     */
    public void refreshData(T data,int position){

    }

}
