/*
 * Binds a list of RoleBriefInfo entries to role_manager_pop_item rows and forwards taps on a row's
 * avatar or delete button to the ImageClickListener given at construction. getView reuses recycled
 * rows by caching their child views in a RoleViewHolder stored as the row's tag. It also stores
 * the row position as the tag of both clickable views, so the listener can tell which entry was
 * tapped. Each entry's flags decide whether the delete and edit controls show, whether the row is
 * an add tile, and whether the row is hidden. Avatars load asynchronously through xUtils image
 * binding.
 */
package com.ixrotra.kywproject.adapter.role;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.listener.image.ImageClickListener;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.List;

import org.xutils.x;

public class RoleAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Held by reference, so later changes to this list appear once the owner calls
	 * notifyDataSetChanged.
	 */
	private List<RoleBriefInfo> roles;
	private Context context;
	private ImageClickListener listener;

	public RoleAdapter(List<RoleBriefInfo> roles, Context context, ImageClickListener listener) {
		this.roles = roles;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return roles.size() > 0 ? roles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.role_manager_pop_item, parent, false);
		}
		// A freshly inflated row has no tag, so the holder is built once per row and found again
		// here whenever the list recycles it.
		RoleViewHolder holder = (RoleViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new RoleViewHolder();
			holder.deleteButton = convertView.findViewById(R.id.btn_pop_item_del);
			holder.avatarImage = convertView.findViewById(R.id.img_pop_item_avatar);
			holder.editImage = convertView.findViewById(R.id.img_pop_item_edit);
			holder.addText = convertView.findViewById(R.id.tv_pop_item_add);
			convertView.setTag(holder);
		}
		RoleBriefInfo item = roles.get(position);
		if(item != null) {
			// Both branches set both views, so a recycled row never keeps the delete and edit
			// state of the entry it showed before.
			if(item.isShowDelFlag()){
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.editImage.setVisibility(View.VISIBLE);
			}else {
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.editImage.setVisibility(View.GONE);
			}
			// The position tags are reset on every bind because a recycled row may now sit at a
			// different index in roles.
			holder.deleteButton.setOnClickListener(this);
			holder.deleteButton.setTag(position);
			holder.avatarImage.setOnClickListener(this);
			holder.avatarImage.setTag(position);
			holder.deleteButton.setText("删除");
			// An add entry shows a fixed add icon and label in place of an avatar, and no image
			// request is made.
			if(item.isAdd()){
				holder.avatarImage.setImageResource(R.mipmap.icon_addfriend);
				holder.addText.setVisibility(View.VISIBLE);
			}else {
				holder.addText.setVisibility(View.GONE);
				String url = item.getAvatar();
				// A null or empty avatar uses the default head image without any network request.
				if(url == null || "".equals(url)){
					holder.avatarImage.setImageResource(R.mipmap.icon_head_big);
				}else {
					LogUtils.print("debug", "角色头像地址-->" + ApiConfig.buildImageUrl(url));
					// holder is reassigned above, so the anonymous callback cannot capture it;
					// this final copy is captured instead.
					final RoleViewHolder viewHolder = holder;
					x.image().bind(holder.avatarImage, ApiConfig.buildImageUrl(url), new EmptyCommonCallback<Drawable>(){
						@Override
						public void onSuccess(Drawable result) {
							// A successful load that yields a null drawable still falls back to
							// the default head image.
							if(result != null){
								viewHolder.avatarImage.setImageDrawable(result);
							}else {
								viewHolder.avatarImage.setImageResource(R.mipmap.icon_head_big);
							}
						}
					});
				}
			}
			// Hides the row view itself, while the entry still counts in getCount and keeps its
			// position.
			if(item.isGoneAddViewFlag()){
				convertView.setVisibility(View.GONE);
			}else {
				convertView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the listener can read the row position from the tag set in
		// getView.
		switch (v.getId()){
			case R.id.img_pop_item_avatar:
				listener.editImgClick(v);
				break;
			case R.id.btn_pop_item_del:
				listener.deleteClick(v);
				break;
			default:
				break;
		}
	}

	private static class RoleViewHolder{
		Button deleteButton;
		ImageView avatarImage;
		ImageView editImage;
		TextView addText;
	}
}
