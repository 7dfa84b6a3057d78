package app.viewmodel;

import androidx.lifecycle.d0;

/**
 * Declares no members of its own; all behaviour comes from the base class.
 */
public class AppViewModel extends d0 {

}
