package com.tuya.smart.ota.service.api;

// Provide empty R
public final class R {
}
