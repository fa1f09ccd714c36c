package com.example.xylogistics.bean;

/** Posted when a store's position has been corrected, so the store list shows its new state. */
public class MapCheckEvent {
}
