package com.galvevex.studymantra.activities;

/**
 * A practice set: its "url" extra shown in a WebView, as ActNotes does.
 */
public class ActPSet extends ActNotes {
}
