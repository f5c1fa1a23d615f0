// Stand-in for the feedback SDK's NotificationType, which no registry serves: the value the app
// names.
package com.umeng.fb;

public enum NotificationType {
    AlertDialog
}
