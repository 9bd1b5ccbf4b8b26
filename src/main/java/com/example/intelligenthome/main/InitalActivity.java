/*
 * Splash screen that shows the bg_start image and then moves on. On each resume it compares the
 * stored "first_start_info" with the app's version name. It then either opens HomeGuideActivity at
 * once or, after 1.5 seconds, opens LogonActivity, finishing itself in both cases. The delayed
 * step is message 1 on the base activity's handler, and onPause removes it, so leaving the screen
 * early cancels the jump.
 */
package com.example.intelligenthome.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.login.LogonActivity;

import java.io.IOException;
import java.io.InputStream;

public class InitalActivity extends BaseFragmentActivity
{
  private Bitmap splashBitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initListener()
  {
  }

  @Override
  protected int initLayoutId()
  {
    return R.layout.activity_initial;
  }

  @Override
  protected void initData()
  {
    ImageView splashView = (ImageView)findViewById(R.id.iv_1);
    InputStream splashStream = getResources().openRawResource(R.drawable.bg_start);
    // Decoded straight from the raw resource stream, so no density scaling is applied.
    this.splashBitmap = BitmapFactory.decodeStream(splashStream);
    try
    {
      // A failure to close is ignored, since the bitmap is already decoded.
      splashStream.close();
    }
    catch (IOException e)
    {
    }
    splashView.setImageBitmap(this.splashBitmap);
  }

  @Override
  protected void initUi()
  {
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Recycled after the base teardown; the null check covers a decode that returned null.
    if ((this.splashBitmap != null) && (!this.splashBitmap.isRecycled()))
    {
      this.splashBitmap.recycle();
      this.splashBitmap = null;
    }
  }

  @Override
  public void handleDefMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 1:
    }
    startActivity(new Intent(this, LogonActivity.class));
    finish();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    mHandler.removeMessages(1);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Show the guide once per version, otherwise go on to login
    String startInfo = BaseApplication.getInstance().getString("first_start_info", "");
    if (!TextUtils.isEmpty(startInfo) && startInfo.equals(BaseApplication.getInstance().getVersionName()))
    {
      mHandler.sendEmptyMessageDelayed(1, 1500L);
    }
    else
    {
      startActivity(new Intent(this, HomeGuideActivity.class));
      finish();
    }
  }
}
