package com.pririlor.huochai.fragment;

/* synthetic */ class DraftPreviewFragment$1 {

}
