package com.belvitix;

/**
 * Web page screen for pages with media (tips, news, order tracking, chat). Same extras and
 * behaviour as supprorthttp: url, title, option, post, parm.
 */
public class webviewvideo extends supprorthttp {
}
