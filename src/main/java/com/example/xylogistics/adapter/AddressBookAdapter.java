/*
 * Binds a flat contact list to item_address_book rows in a ListView, showing each contact's
 * letter, name, department with job, and mobile. Whether a row's letter heading is visible depends
 * on the contact just above it and on the catalogHide flag. A heading therefore appears once per
 * run of equal letters, so contacts must be grouped by letter for each letter to head a single
 * block.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.AddressBookBean;

import java.util.List;

/**
 * Contacts, in the order given. Unless the catalog is hidden, the first contact of each initial
 * letter carries the letter as a heading.
 */
public class AddressBookAdapter extends BaseAdapter {

    private final Context context;
    private final List<AddressBookBean.ResultBean.DataBean> list;
    /**
     * When true, no row shows its letter heading; the change takes effect only when rows are bound
     * again.
     */
    private boolean catalogHide;

    public AddressBookAdapter(Context context, List<AddressBookBean.ResultBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCatalogHide(boolean catalogHide) {
        this.catalogHide = catalogHide;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_book, parent, false);
        }
        // A new Row is built on every call, which looks the four views up again instead of caching
        // them on the view.
        Row row = new Row(convertView);
        AddressBookBean.ResultBean.DataBean contact = list.get(position);
        // A row starts a group when it is first or when its letter differs from the previous
        // contact's; for example, letters A, A, B give headings at positions 0 and 2. Every
        // contact after the first needs a non-null letter for this comparison.
        boolean first = position == 0 || !contact.getLetter().equals(list.get(position - 1).getLetter());
        row.letter.setVisibility(!catalogHide && first ? View.VISIBLE : View.GONE);
        // The letter text is set even when the heading is hidden, so a recycled view never keeps
        // another row's letter.
        row.letter.setText(contact.getLetter());
        row.name.setText(contact.getName());
        // Department and job share one view, separated by a space.
        row.job.setText(contact.getDepartment() + " " + contact.getJob());
        row.mobile.setText(contact.getMobile());
        return convertView;
    }

    private static class Row {
        final TextView letter, name, job, mobile;

        Row(View view) {
            letter = (TextView) view.findViewById(R.id.tv_letter);
            name = (TextView) view.findViewById(R.id.tv_name);
            job = (TextView) view.findViewById(R.id.tv_job);
            mobile = (TextView) view.findViewById(R.id.tv_mobile);
        }
    }
}
