/*
 * Binds a list of SenceInfo scenes to rows that show an icon and the scene name, reusing rows
 * through a view holder stored as each row's tag. Each scene's icon path is read from an
 * application-wide string setting keyed by scene id. The icon is shown through ImageLoaderHelper
 * with pic_bg as placeholder and failure image; when no path is stored, the loader gets a null URI
 * and shows pic_bg.
 */
package app.scene;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoaderHelper;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.fbee.zllctl.SenceInfo;

import java.io.File;
import java.util.List;

/**
 * 场景列表适配器
 */
public class SceneListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list whose elements getView casts to SenceInfo; getCount treats a null list as empty.
	 */
	private List items;

	public SceneListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneViewHolder holder;
		// The first use of a row inflates it and caches its child views in the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.list_item_scene, null);

			holder = new SceneViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_add_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_add_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_switch);
			convertView.setTag(holder);
		} else {
			holder = (SceneViewHolder)convertView.getTag();
		}
		SenceInfo senceInfo = (SenceInfo) items.get(position);
		//设置场景图标
		String imagePath = BaseApplication.getInstance().getString("pref_sence_icon" + senceInfo.getSenceId(), "");
		// The key joins the prefix and the scene id, so scene 7 reads pref_sence_icon7; the empty
		// default means no icon was saved.
		if(!TextUtils.isEmpty(imagePath)) {
			
			Uri uri = Uri.fromFile(new File(imagePath));
			ImageLoaderHelper.displayWithDefaultOptions(uri.toString(), holder.icon, R.drawable.pic_bg);
		} else {
			// No icon: the loader drops a load still running for this reused view and shows pic_bg.
			ImageLoaderHelper.displayWithDefaultOptions(null, holder.icon, R.drawable.pic_bg);
		}
		//设置场景名称
		holder.name.setText(senceInfo.getSenceName());

		return convertView;
	}

	/**
	 * Child views of one row, looked up once per inflated view and reused on every later bind.
	 */
	private static final class SceneViewHolder {
		ImageView icon;
		TextView name;
		CheckBox checkBox;
	}


}
