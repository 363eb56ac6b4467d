// Stand-in for previewlibrary (not served): one picture to preview, by its URL.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
