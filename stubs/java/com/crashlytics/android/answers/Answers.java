// Stand-in for the Answers kit, which no registry here serves: it reports nothing.
package com.crashlytics.android.answers;

public class Answers {
}
