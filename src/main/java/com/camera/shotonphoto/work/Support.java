/*
 * Declares an empty public class with no fields or methods.
 */
package com.camera.shotonphoto.work;

public class Support {

}
