package com.pl.getaway.monitor;

parcelable ForbiddenConnectAppInfo;
