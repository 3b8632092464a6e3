package com.pririlor.huochai.fragment;

class GroupIndexFragmentClosure7x1
  implements Runnable
{
  final GroupIndexFragmentClosure7 listener;

  GroupIndexFragmentClosure7x1(GroupIndexFragmentClosure7 listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.new SaveCacheTask(this.listener.fragment.getActivity(), this.listener.fragment.groupIndex, this.listener.fragment.getCacheKey()).execute(new Void[0]);
  }
}
