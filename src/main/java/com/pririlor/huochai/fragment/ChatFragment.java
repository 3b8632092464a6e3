/*
 * The chat page DetailActivity shows for display type 11. ChatListFragment already does this job
 * from the same extras (conversation id, or peer uid, name and avatar), so this is that page under
 * the name DetailActivity uses.
 */
package com.pririlor.huochai.fragment;

public class ChatFragment extends ChatListFragment {
}
