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
  UserPopupCallback callback;
  private PopupWindow popupWindow;
  private UserListAdapter adapter;

  public UserPopup(BaseFragmentActivity paramBaseFragmentActivity)
  {
    this.context = paramBaseFragmentActivity;
    ListView localListView = new ListView(this.context);
    ArrayList localArrayList = (ArrayList)BaseApplication.getInstance().loadObject("user_list");
    Object localObject = localArrayList;
    if (localArrayList == null)
      localObject = new ArrayList();
    this.adapter = new UserListAdapter(this.context, (List)localObject);
    localListView.setAdapter(this.adapter);
    localListView.setOnItemClickListener(this);
    this.popupWindow = new PopupWindow(localListView, BaseApplication.getInstance().screenWidth, -2);
    this.popupWindow.setBackgroundDrawable(paramBaseFragmentActivity.getResources().getDrawable(R.drawable.transparent));
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
  }

  public UserPopup(BaseFragmentActivity paramBaseFragmentActivity, UserPopupCallback paramUserPopupCallback)
  {
    this(paramBaseFragmentActivity);
    this.callback = paramUserPopupCallback;
  }

  public PopupWindow getPopupWindow()
  {
    return this.popupWindow;
  }

  public void show(View paramView)
  {
    if (!this.adapter.isEmpty())
    {
      this.popupWindow.showAsDropDown(paramView);
      return;
    }
    dismiss();
  }

  public void setCallback(UserPopupCallback paramUserPopupCallback)
  {
    this.callback = paramUserPopupCallback;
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
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.callback != null)
    {
      Object localObject = this.adapter.getItem(paramInt);
      this.callback.onUserSelected((UserInfo)localObject);
    }
    dismiss();
  }

  public static abstract interface UserPopupCallback
  {
    public abstract void onUserSelected(UserInfo paramUserInfo);

    public abstract void onUserRemoved();
  }

  final class UserListAdapter extends ArrayAdapter<UserInfo>
  {
    // Lets listeners outside this class reach the owning popup
    final UserPopup userPopup = UserPopup.this;

    public UserListAdapter(Context context, List<UserInfo> list)
    {
      super(context, R.layout.pop_item_user, list);
    }

    final void showDeleteDialog(UserInfo paramUserInfo)
    {
      CustDialog localCustDialog = new CustDialog(UserPopup.this.context);
      localCustDialog.defSetCancelBtn("取消", null).defSetConfirmBtn("删除", new ConfirmDeleteListener(this, paramUserInfo)).defSetContentTxt("确定删除账号" + paramUserInfo.username + "?");
      localCustDialog.show();
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ViewHolder localViewHolder;
      if (paramView == null)
      {
        localViewHolder = new ViewHolder();
        paramView = View.inflate(getContext(), R.layout.pop_item_user, null);
        localViewHolder.deleteButton = ((ImageView)paramView.findViewById(R.id.iv_delete));
        localViewHolder.headImage = ((ImageView)paramView.findViewById(R.id.ivUserHead));
        localViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_user_name));
        localViewHolder.nickView = ((TextView)paramView.findViewById(R.id.tv_user_nick));
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }
      UserInfo localUserInfo = (UserInfo)getItem(paramInt);
      localViewHolder.nameView.setText(localUserInfo.username);
      localViewHolder.nickView.setText(localUserInfo.nickname);
      if (TextUtils.isEmpty(localUserInfo.avatarPath))
        localViewHolder.headImage.setImageResource(R.drawable.ic_launcher);
      else
        PictureUtil.displayLocalThumbImg(localViewHolder.headImage, localUserInfo.avatarPath);
      localViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, localUserInfo));
      return paramView;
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
