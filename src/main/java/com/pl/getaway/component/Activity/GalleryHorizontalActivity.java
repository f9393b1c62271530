/*
 * Horizontal variant of the gallery, launched by startGallery.
 */
package com.pl.getaway.component.Activity;

public class GalleryHorizontalActivity extends GalleryActivity {
}
