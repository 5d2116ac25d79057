package com.gl;

/**
 * The constant spelled THINER_STUDY_RF315 is referenced by that name, so renaming it breaks its
 * users.
 */
public enum ThinkerStudyType
{
	THINKER_STUDY_IR, // ir learned
	THINER_STUDY_RF315, //rf315 learned
	THINKER_STUDY_RF433, //rf433 learned
	THINKER_STUDY_RF303,//rf303 learned
	THINKER_STUDY_RF330,//rf330 learned
	THINKER_STUDY_CANCEL, // cancel learn
	THINKER_STUDY_FAULT, // learn error message
	THINKER_STUDY_BUSY, // busy
	THINKER_STUDY_READY; // learn ready
}
