/*
 * RecyclerView holder that caches child views by id and offers chainable setters for text and
 * Glide-loaded images on those children.
 */
package com.syvania.daoleme_driver.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvania.daoleme_driver.DApp;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;

    public SuperViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * The first lookup per id runs findViewById and stores the result; later calls read the
     * SparseArray. A missing id stores null and is searched again next time. The cast is
     * unchecked, so a wrong target type fails at the caller's assignment.
     */
    @NonNull
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public SuperViewHolder setText(int tvRid, String text) {
        TextView mTextView = getView(tvRid);
        mTextView.setText(text);
        return this;
    }

    public SuperViewHolder setGlideImgUrl(int ivRid, String url) {
        ImageView mImageView = getView(ivRid);
        // Glide is bound to the application instance, so loads are not cancelled with the hosting
        // screen.
        Glide.with(DApp.getInstance()).load(url).into(mImageView);
        return this;
    }

    public SuperViewHolder setGlideImgResId(int ivRid, int resId) {
        ImageView mImageView = getView(ivRid);
        Glide.with(DApp.getInstance()).load(resId).into(mImageView);
        return this;
    }

    public SuperViewHolder setHtmlText(int tvRid, String richText) {
        TextView mTextView = getView(tvRid);
        // SpannableString only wraps the text; no HTML is parsed, so markup shows as literal
        // characters.
        SpannableString sb = new SpannableString(richText);
        mTextView.setText(sb);
        return this;
    }
}
