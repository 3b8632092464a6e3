/*
 * Saves GroupIndexFragment's current groupIndex under its cache key by starting a SaveCacheTask,
 * reached through the listener that posted this Runnable.
 */
package com.pririlor.huochai.fragment;

class GroupIndexCacheSaver
  implements Runnable
{
  final MoreGroupsTagChangeListener listener;

  GroupIndexCacheSaver(MoreGroupsTagChangeListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.new SaveCacheTask(this.listener.fragment.getActivity(), this.listener.fragment.groupIndex, this.listener.fragment.getCacheKey()).execute(new Void[0]);
  }
}
