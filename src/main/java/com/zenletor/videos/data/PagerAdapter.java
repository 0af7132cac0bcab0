package com.zenletor.videos.data;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页适配器的基类
 * 它为ViewPager提供数据
 */
public abstract class PagerAdapter {
  /**
   * Observers in observable are separate from the single observer slot below, which register and
   * unregister never touch.
   */
  public final DataSetObservable observable = new DataSetObservable();
  public DataSetObserver observer;

  /**
   * 返回页面的数量.
   */
  public abstract int getCount();

  /**
   * @param position Page index for which a new object should be instantiated.
   * @return Returns an Object representing the new page. This does not
   * need to be a View, but can be some other container of the page.
   * @deprecated Use {@link # instantiateItem(ViewGroup, int)} instead.
   */
  @Deprecated
  public Object instantiateItemView(View view, int position) {
    // Subclasses must override this or instantiateItem; otherwise creating a page throws.
    throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
  }

  /**
   * Create the page for the given position.  The adapter is responsible
   * for adding the view to the container given here, although it only
   * must ensure this is done by the time it returns from
   * {@link #finishUpdate(ViewGroup)}.
   *
   * @param container The containing View in which the page will be shown.
   * @param position  The page position to be instantiated.
   * @return Returns an Object representing the new page.  This does not
   * need to be a View, but can be some other container of the page.
   */
  public Object instantiateItem(ViewGroup container, int position) {
    // The ViewGroup is passed on as a View to the deprecated overload.
    return instantiateItemView(container, position);
  }

  /**
   * @param position Page index for which a view item should be removed.
   * @param object   Same object that was returned by instantiateItemView
   * @deprecated Use {@link # destroyItem(ViewGroup, int, Object)} instead.
   */
  @Deprecated
  public void destroyItemView(View view, int position, Object object) {
    // Subclasses must override this or destroyItem; otherwise removing a page throws.
    throw new UnsupportedOperationException("Required method destroyItem was not overridden");
  }

  /**
   * Remove a page for the given position.  The adapter is responsible
   * for removing the view from its container, although it only must ensure
   * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
   *
   * @param container The containing View from which the page will be removed.
   * @param position  The page position to be removed.
   * @param object    The same object that was returned by instantiateItemView
   *                  (ViewGroup, int)}.
   */
  public void destroyItem(ViewGroup container, int position, Object object) {
    destroyItemView(container, position, object);
  }

  /**
   * @deprecated Use {@link # setPrimaryItem(ViewGroup, int, Object)} instead.
   */
  @Deprecated
  public void setPrimaryItemView(View view, int position, Object object) {
  }

  /**
   * 使用此方法告知哪个是当前页。
   *
   * @param container The containing View.
   * @param position  The page position that is now the primary.
   * @param object    The same object that was returned by instantiateItemView
   *                  (ViewGroup, int)}.
   */
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // This forwards to the deprecated overload, which does nothing unless overridden.
    setPrimaryItemView(container, position, object);
  }

  /**
   * @deprecated Use {@link # startUpdate(ViewGroup)} instead.
   */
  @Deprecated
  public void startUpdateView(View view) {
  }

  /**
   * Called to tell the adapter that a change of the content of the ViewGroup
   * is about to begin. This method is called before the calls to {@link #instantiateItem(ViewGroup, int)} and {@link
   * #destroyItem(ViewGroup, int, Object)}.
   *
   * @param container The containing View which is displaying this adapter's page views.
   */
  public void startUpdate(ViewGroup container) {
    // This forwards to the deprecated overload, which does nothing unless overridden.
    startUpdateView(container);
  }

  /**
   * The views are being committed to the content (viewgroup) of the adapter. This view allows the adapter to invoke
   * those changes.
   *
   * @param container The containing View which is displaying this adapter's page views.
   */
  public void finishUpdate(ViewGroup container) {
    // This forwards to the deprecated overload, which does nothing unless overridden.
    finishUpdateView(container);
  }

  /**
   * @deprecated Use {@link # finishUpdate(ViewGroup)} instead.
   */
  @Deprecated
  public void finishUpdateView(View view) {
  }

  /**
   * 判断 view 是否与 instantiateItem 返回的对象对应
   */
  public abstract boolean isViewFromObject(View view, Object object);

  /**
   * 恢复之前由 saveState 保存的状态，默认不做任何事.
   */
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * 保存适配器的状态，默认返回 null.
   */
  public Parcelable saveState() {
    return null;
  }

  /**
   * This is the fraction of the container width one page takes: 1 fills it, and 0.5 shows two
   * pages side by side.
   */
  public float getPageWidth(int position) {
    return 1.f;
  }

  /**
   * this method may be called by the ViewPager to obtain a title string
   * to describe the specified page. This method may return null
   * indicating no title for this page. The default implementation returns null.
   *
   * @param position The position of the title requested
   * @return A title for the requested page
   */
  public CharSequence getPageTitle(int position) {
    return null;
  }

  /**
   * 返回指定对象的位置，默认返回 -1.
   *
   * @param object Object 展现在 ViewPager 中.
   */
  public int getItemPosition(Object object) {
    return -1;
  }

  /**
   * 给给定的 {@link DataSetObserver} 向这个adapter注册一个观察者.
   *
   * @param observer 注册要被通知的那个 observer
   */
  public void registerDataSetObserver(DataSetObserver observer) {
    // DataSetObservable throws IllegalArgumentException for null and IllegalStateException if the
    // observer is already registered.
    observable.registerObserver(observer);
  }

  /**
   * 从这个 adapter 注销已注册的 {@link DataSetObserver}.
   *
   * @param observer 要注销的 observer
   */
  public void unregisterDataSetObserver(DataSetObserver observer) {
    // DataSetObservable throws IllegalStateException if the observer was never registered.
    observable.unregisterObserver(observer);
  }

  /**
   * 设置单独保存的观察者
   */
  public void setDataSetObserver(DataSetObserver observer) {
    // Writes hold the adapter's monitor; a reader must lock this too to be sure of seeing the
    // latest observer.
    synchronized (this) {
      this.observer = observer;
    }
  }
}
