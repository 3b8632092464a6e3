package com.pririlor.huochai.fragment;
