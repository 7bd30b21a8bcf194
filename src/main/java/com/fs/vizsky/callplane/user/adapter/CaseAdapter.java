/*
 * Uses the superclass's rows and adds a tap on each row that opens CaseDetailActivity with that
 * row's case id under "id". The constructor passes the caller's list object on, not a copy.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fs.vizsky.callplane.user.bean.Case;
import com.fs.vizsky.callplane.user.bean.Servicepagecase;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;

import java.util.ArrayList;

/**
 * Case list rows, drawn as the home page's (picture and title). The list is the caller's own, which
 * it grows in place; a tapped row opens that case's page.
 */
public class CaseAdapter extends NoScrollListViewAdapter {

	@SuppressWarnings("unchecked")
	public CaseAdapter(Context context, ArrayList<Servicepagecase> caseList) {
		// Servicepagecase extends Case, so this cast lets the same list be read as Case rows.
		super(context, (ArrayList<Case>) (ArrayList<? extends Case>) caseList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final Case item = (Case) getItem(position);
		// Set on every call, because a recycled row may still carry the listener of an earlier
		// position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), CaseDetailActivity.class);
				intent.putExtra("id", item.getId());
				v.getContext().startActivity(intent);
			}
		});
		return row;
	}
}
