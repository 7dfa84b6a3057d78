/*
 * Lists the size units a configuration can use, with NONE meaning no special unit.
 */
package com.ixnobex.baselibrary.autosize.units;

public enum SizeUnit {

    NONE,

    PT,

    IN,

    MM;

}
