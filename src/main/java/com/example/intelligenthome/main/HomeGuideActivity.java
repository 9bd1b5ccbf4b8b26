/*
 * First-run guide that pages through three full-screen images in a ViewPager and moves to the next
 * page by itself every three seconds. initData relies on initUi having found the pager, then sets
 * the adapter and builds one page view per image. It also records the current version name under
 * "first_start_info", which InitalActivity compares on its next start to skip the guide. Only the
 * last image carries HomeGuideClickListener, and the pager also gets a touch listener.
 */
package com.example.intelligenthome.main;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideActivity extends BaseFragmentActivity
{
  private int currentPage = 0;
  private GuidePagerAdapter adapter;
  private View.OnClickListener enterClickListener = new HomeGuideClickListener(this);
  private int[] guideImages = { R.drawable.guid1, R.drawable.guid2, R.drawable.guid3 };
  private ArrayList<Bitmap> bitmaps = new ArrayList();
  private List<View> pageViews;
  /**
   * Must match guideImages.length, because the auto-scroll wraps with it.
   */
  private int pageCount = 3;
  private ViewPager pager;

  /**
   * Removing first keeps a single pending 201 message, so repeated calls restart the three-second
   * delay instead of stacking timers.
   */
  private void startAutoScroll()
  {
    this.mHandler.removeMessages(201);
    this.mHandler.sendEmptyMessageDelayed(201, 3000L);
  }

  @Override
  public void handleDefMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    // Only message 201 falls out of the switch to advance a page.
    case 201:
    }
    // currentPage only grows, and the modulo maps it to a page: 1, 2, then 3 % 3 = 0 returns to
    // the first image, and the next scroll is scheduled.
    this.currentPage += 1;
    this.pager.setCurrentItem(this.currentPage % this.pageCount);
    startAutoScroll();
  }

  @Override
  protected void initData()
  {
    BaseApplication.getInstance().setString("first_start_info", BaseApplication.getInstance().getVersionName());
    this.adapter = new GuidePagerAdapter();
    this.pageViews = new ArrayList();
    this.pager.setAdapter(this.adapter);
    for (int i = 0; i < this.guideImages.length; i++)
      this.pageViews.add(createGuideView(i));
    startAutoScroll();
  }

  @Override
  protected int initLayoutId()
  {
    return R.layout.activity_guide;
  }

  @Override
  protected void initListener()
  {
    this.pager.setOnTouchListener(new HomeGuideTouchListener(this));
  }

  @Override
  protected void initUi()
  {
    this.pager = ((ViewPager)findViewById(R.id.viewpagerguild));
  }

  @Override
  protected void onDestroy()
  {
    // Recycles the collected bitmaps from the end of the list, skipping null or already recycled
    // ones, then clears and drops the list before the base teardown.
    int i = this.bitmaps.size();
    while (true)
    {
      if (i <= 0)
      {
        this.bitmaps.clear();
        this.bitmaps = null;
        super.onDestroy();
        return;
      }
      if ((this.bitmaps.get(i - 1) != null) && (!this.bitmaps.get(i - 1).isRecycled()))
        this.bitmaps.get(i - 1).recycle();
      i--;
    }
  }

  private View createGuideView(int index)
  {
    View guideView = LayoutInflater.from(this).inflate(R.layout.view_guide, null);
    ImageView icon = (ImageView)guideView.findViewById(R.id.iv_icon);
    if (index == this.guideImages.length - 1)
      icon.setOnClickListener(this.enterClickListener);
    icon.setBackgroundResource(guideImages[index]);
    return guideView;
  }

  private class GuidePagerAdapter extends PagerAdapter
  {
    @Override
    public void destroyItem(View container, int position, Object object)
    {
      ((ViewPager)container).removeView(HomeGuideActivity.this.pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public int getCount()
    {
      // The count comes from guideImages, and pageViews holds one view per image at the same
      // index.
      return HomeGuideActivity.this.guideImages.length;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
      ((ViewPager)container).addView(HomeGuideActivity.this.pageViews.get(position), 0);
      return HomeGuideActivity.this.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      // instantiateItem returns the page view itself as the key, so an identity comparison is
      // enough.
      return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
      return null;
    }

    @Override
    public void startUpdate(View container)
    {
    }
  }
}
