/*
 * Base for list adapters whose rows each bind one BaseEntity subclass. A subclass supplies the row
 * layout through setLayoutResId and a prototype holder through setViewHolder. getView clones that
 * prototype for every new row, fills its annotated view fields with xutils and keeps it in the
 * row's tag. It then calls bind with the position and the item.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class IBaseAdapter<T extends BaseEntity> extends BaseAdapter {
    Context mContext;
    /**
     * Prototype only. Rows bind into copies of it, never into this instance.
     */
    private IBaseItemHolder mViewHolder;
    private List<T> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    public IBaseAdapter(Context context){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addItem(T item) {
        if (item != null) {
            this.mList.add(item);
            this.notifyDataSetChanged();
        }
    }

    public void addList(List<T> list) {
        if (list != null) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    /**
     * Adopts the caller's list as is. Passing null makes getCount report zero rows.
     */
    public void updata(List<T> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.mList.clear();
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    public List<T> getList(){
        return this.mList;
    }

    @Override
    public T getItem(int i) {
        return this.mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IBaseItemHolder viewHolder;
        if(view==null){
            // The layout id is asked of the subclass again each time a row is inflated.
            view=mInflater.inflate(setLayoutResId(),null);
            // setViewHolder must be called before the first getView. Every newly inflated row gets
            // its own copy of that holder, so its fields point at this row's views.
            viewHolder=mViewHolder.copy();
            ViewUtils.inject(viewHolder,view);
            view.setTag(viewHolder);
        }else{
            viewHolder=(IBaseItemHolder)view.getTag();
        }
        viewHolder.bind(i,this.getItem(i));
        return view;
    }

    public void setViewHolder(IBaseItemHolder viewHolder){
        this.mViewHolder=viewHolder;
    }

    public abstract int setLayoutResId();

    public abstract class IBaseItemHolder implements Cloneable{
        public abstract void bind(int i,T entity);

        /**
         * Object.clone makes a shallow copy. Injection then overwrites the view fields, but any
         * other fields of the prototype stay shared between rows. The class implements Cloneable,
         * so the catch does not run in practice.
         */
        IBaseItemHolder copy(){
            try {
                return (IBaseItemHolder) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
