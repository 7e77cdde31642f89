// Stand-in for the JPTabBar library (com.jpeng.jptabbar): marks the field holding the normal tab icons.
package com.jpeng.jptabbar.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface NorIcons {
}
