/* Stand-in for AMap's PoiItemDetail: the detail of one place; only named by the search listener, never delivered here. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
