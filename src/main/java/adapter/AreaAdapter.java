/*
 * Supplies a list view with one row per GroupInfo, showing the group's name and an icon. The icon
 * path comes from application-wide preferences keyed by group id. A stored path is loaded as a
 * file URI through the image loader, and an empty one falls back to the pic_bg drawable. Rows are
 * recycled by caching their child views in a holder kept in the view's tag.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.fbee.zllctl.GroupInfo;

import java.io.File;
import java.util.List;

import app.image.ImageLoaderHelper;

public class AreaAdapter extends BaseAdapter {

	private Context context;
	private List areas;

	public AreaAdapter(Context context, List areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;
		// With no recycled row, the layout is inflated and its children are cached once. A
		// recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_area, null);
			holder = new AreaViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_area);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_area_name);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}
		GroupInfo info = (GroupInfo) areas.get(position);
		// The key is the prefix plus the group id; group id 3 reads
		// "pref_group_icon3". An empty default means no custom icon was set.
		String imagePath=BaseApplication
				.getInstance()
				.getString("pref_group_icon"+ info.getGroupId(), "");
		// Both branches set the icon, so a recycled row does not keep the previous group's
		// picture.
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoaderHelper.displayWithDefaultOptions(Uri.fromFile(new File(imagePath)).toString(), holder.icon, R.drawable.pic_bg);
		} else {
			holder.icon.setImageResource(R.drawable.pic_bg);
		}
		holder.name.setText(info.getGroupName());
		return convertView;
	}

	private static final class AreaViewHolder {
		ImageView icon;
		TextView name;
	}
}
