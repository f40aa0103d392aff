/*
 * Plain stand-in for a type of the outside app-log SDK (package com.bytedance.applog): no package
 * registry here serves that SDK. tracker.AnalyticsService only names this type, so it has no
 * members.
 */
package com.bytedance.applog;

public class InitConfig {
}
