package com.pl.getaway.monitor;

parcelable AppUsageWrapper;
