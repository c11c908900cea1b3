// Stand-in for ShareSDK (not rebuilt): the platform a share went to, with nothing in it.
package cn.sharesdk.framework;

public class Platform {
}
