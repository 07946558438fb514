/*
 * Shows each SocialCardEntity from the inherited items list as a social_cards_item row displaying
 * its medical code. Taps on the row's delete text go to an optional OnDeleteListener. Child views
 * are cached in a holder on the row's tag, and the delete view carries its row position as a tag
 * so the listener can find the entry to remove.
 */
package com.ixrotra.kywproject.adapter.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;

public class SocialCardAdapter extends SimpleListAdapter<SocialCardEntity> implements View.OnClickListener{
	
	private Context context;
	private OnDeleteListener listener;
	
	public SocialCardAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * May be left unset; onClick then ignores taps.
	 */
	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.social_cards_item, parent, false);
		}
		SocialCardViewHolder holder = (SocialCardViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new SocialCardViewHolder();
			holder.deleteText = convertView.findViewById(R.id.tv_social_cards_delete);
			holder.idCardText = convertView.findViewById(R.id.tv_social_cards_idcard);
			convertView.setTag(holder);
		}
		SocialCardEntity item = items.get(position);
		if(item != null){
			holder.idCardText.setText(item.getMedicalcode());
		}
		// Set outside the null check, so even a row whose entry is null reports its current
		// position when tapped.
		holder.deleteText.setTag(position);
		holder.deleteText.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.onDelete(v);
		}
	}

	private static class SocialCardViewHolder {
		TextView idCardText;
		TextView deleteText;
	}

	/**
	 * Receives the tapped delete view, whose tag holds the row position as an Integer.
	 */
	public interface OnDeleteListener {
		public void onDelete(View view);
	}
	
}
