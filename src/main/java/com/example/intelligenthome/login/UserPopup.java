/*
 * Drop-down list of saved login accounts shown below an anchor view. The constructor reads
 * "user_list" once into an ArrayAdapter, so the list reflects storage as it was at construction. A
 * row tap goes to onItemClick, which hands the chosen UserInfo to the callback and closes the
 * popup. A row's delete icon opens a confirmation dialog, and confirming it removes the user from
 * both the adapter and storage, then calls onUserRemoved.
 */
package com.example.intelligenthome.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.example.intelligenthome.view.picselect.PictureUtil;

import java.util.ArrayList;
import java.util.List;

public class UserPopup
  implements AdapterView.OnItemClickListener
{
  private BaseFragmentActivity context;
  /**
   * Package-private so ConfirmDeleteListener can reach it through the adapter; it may be null, and
   * every use checks for that.
   */
  UserPopupCallback callback;
  private PopupWindow popupWindow;
  private UserListAdapter adapter;

  public UserPopup(BaseFragmentActivity context)
  {
    this.context = context;
    ListView listView = new ListView(this.context);
    ArrayList users = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    // Nothing saved yet: the adapter stays empty, so show() dismisses instead of opening.
    if (users == null)
      users = new ArrayList();
    this.adapter = new UserListAdapter(this.context, users);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(this);
    this.popupWindow = new PopupWindow(listView, BaseApplication.getInstance().screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    // On older Android versions a PopupWindow needs a background drawable before outside touches
    // dismiss it; with focusable and outside-touchable set, a tap elsewhere or back closes the
    // popup.
    this.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
  }

  public UserPopup(BaseFragmentActivity context, UserPopupCallback callback)
  {
    this(context);
    this.callback = callback;
  }

  public PopupWindow getPopupWindow()
  {
    return this.popupWindow;
  }

  public void show(View anchor)
  {
    // With no accounts, a call closes any open popup instead of showing an empty one.
    if (!this.adapter.isEmpty())
    {
      this.popupWindow.showAsDropDown(anchor);
      return;
    }
    dismiss();
  }

  public void setCallback(UserPopupCallback callback)
  {
    this.callback = callback;
  }

  public void dismiss()
  {
    this.popupWindow.dismiss();
  }

  public boolean isShowing()
  {
    return this.popupWindow.isShowing();
  }

  public boolean hasUsers()
  {
    return !this.adapter.isEmpty();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.callback != null)
    {
      // position indexes the adapter directly because this ListView has no header rows.
      this.callback.onUserSelected(this.adapter.getItem(position));
    }
    dismiss();
  }

  public interface UserPopupCallback
  {
    void onUserSelected(UserInfo user);

    void onUserRemoved();
  }

  final class UserListAdapter extends ArrayAdapter<UserInfo>
  {
    // Lets listeners outside this class reach the owning popup
    final UserPopup userPopup = UserPopup.this;

    public UserListAdapter(Context context, List<UserInfo> list)
    {
      super(context, R.layout.pop_item_user, list);
    }

    final void showDeleteDialog(UserInfo user)
    {
      CustDialog dialog = new CustDialog(UserPopup.this.context);
      // The cancel button gets no listener; the confirm button is bound to this adapter and the
      // row's user, and the message includes the username.
      dialog.defSetCancelBtn("取消", null).defSetConfirmBtn("删除", new ConfirmDeleteListener(this, user)).defSetContentTxt("确定删除账号" + user.username + "?");
      dialog.show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      // View recycling: inflate the row and look up its child views once, then reuse the
      // ViewHolder stored in the tag.
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = View.inflate(getContext(), R.layout.pop_item_user, null);
        holder.deleteButton = ((ImageView)convertView.findViewById(R.id.iv_delete));
        holder.headImage = ((ImageView)convertView.findViewById(R.id.ivUserHead));
        holder.nameView = ((TextView)convertView.findViewById(R.id.tv_user_name));
        holder.nickView = ((TextView)convertView.findViewById(R.id.tv_user_nick));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      UserInfo user = getItem(position);
      holder.nameView.setText(user.username);
      holder.nickView.setText(user.nickname);
      // An empty avatar path falls back to the launcher icon; otherwise a thumbnail is loaded from
      // the local file.
      if (TextUtils.isEmpty(user.avatarPath))
        holder.headImage.setImageResource(R.drawable.ic_launcher);
      else
        PictureUtil.displayLocalThumbImg(holder.headImage, user.avatarPath);
      // A new listener is set on every bind because a recycled row may now show a different user.
      holder.deleteButton.setOnClickListener(new DeleteClickListener(this, user));
      return convertView;
    }

    final class ViewHolder
    {
      ImageView deleteButton;
      ImageView headImage;
      TextView nameView;
      TextView nickView;

      ViewHolder()
      {
      }
    }
  }
}
