/*
 * Defines macro and linkage management calls for a device addressed by home id and device id.
 * CppProxy implements each call by forwarding it, with its stored native reference first, to a
 * private native method named with a native_ prefix. Macro calls take a macroId and, for actions,
 * an actionId or a pair of indexes. Linkage action calls add a subId under the linkageId. Every
 * call except init returns a byte, and the observer given to init declares response callbacks
 * shaped for the data, such as onMacroListGetResponse for macroListGet.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThinkerMiniHandle {

	public abstract void init(ThinkerMiniHandleObserver observer);

	/**
	 * The new action is described by a GlMacroActionRoomInfo, not the GlMacroActionInfo that
	 * macroActionChange takes.
	 */
	public abstract byte macroActionAdd(String homeId, int deviceId,
			byte macroId, GlMacroActionRoomInfo roomInfo);

	/**
	 * Takes a full GlMacroActionInfo, the same type onMacroActionListGetResponse lists, so an
	 * entry read from that list fits this parameter.
	 */
	public abstract byte macroActionChange(String homeId, int deviceId,
			byte macroId, GlMacroActionInfo actionInfo);

	/**
	 * Removal is addressed by macroId plus actionId, not by position in the action list.
	 */
	public abstract byte macroActionDel(String homeId, int deviceId,
			byte macroId, byte actionId);

	/**
	 * The action list cannot fit in the byte result. The observer's onMacroActionListGetResponse,
	 * which takes a macroId and an ArrayList of GlMacroActionInfo, is the callback shaped for it.
	 */
	public abstract byte macroActionListGet(String homeId, int deviceId,
			byte macroId);

	/**
	 * fromIndex and toIndex are signed bytes, so a Java int above 127 wraps when cast; for example
	 * (byte) 200 becomes -56.
	 */
	public abstract byte macroActionMove(String homeId, int deviceId,
			byte macroId, byte fromIndex, byte toIndex);

	/**
	 * macroAdd and macroChange take the same GlMacroInfo type and differ only in which native
	 * method receives it.
	 */
	public abstract byte macroAdd(String homeId, int deviceId,
			GlMacroInfo macroInfo);

	public abstract byte macroChange(String homeId, int deviceId,
			GlMacroInfo macroInfo);

	/**
	 * Deletes by macroId alone, and the macro's actions are not named in this call.
	 */
	public abstract byte macroDel(String homeId, int deviceId, byte macroId);

	/**
	 * GlMacroInfo entries are what onMacroListGetResponse takes, the same type that macroAdd and
	 * macroChange accept.
	 */
	public abstract byte macroListGet(String homeId, int deviceId);

	/**
	 * Reorders the macro list itself, unlike macroActionMove, which reorders within one macro.
	 * onMacroMoveResponse reports a byte index and a success flag.
	 */
	public abstract byte macroMove(String homeId, int deviceId,
			byte fromIndex, byte toIndex);

	/**
	 * Linkage actions are addressed by the pair linkageId and subId. Adding uses
	 * GlMacroActionRoomInfo, as macroActionAdd does.
	 */
	public abstract byte macroNewLinkageActionAdd(String homeId,
			int deviceId, byte linkageId, byte subId,
			GlMacroActionRoomInfo roomInfo);

	public abstract byte macroNewLinkageActionDel(String homeId,
			int deviceId, byte linkageId, byte subId, byte actionId);

	/**
	 * Editing takes GlMacroActionInfo, mirroring macroActionChange, while adding takes the room
	 * info type.
	 */
	public abstract byte macroNewLinkageActionEdit(String homeId,
			int deviceId, byte linkageId, byte subId,
			GlMacroActionInfo actionInfo);

	public abstract byte macroNewLinkageActionGet(String homeId,
			int deviceId, byte linkageId, byte subId);

	/**
	 * Same index rules as macroActionMove, applied inside the action list selected by linkageId
	 * and subId.
	 */
	public abstract byte macroNewLinkageActionMove(String homeId,
			int deviceId, byte linkageId, byte subId, byte fromIndex,
			byte toIndex);

	/**
	 * onMacroNewLinkageGetResponse takes full GlNewLinkageInfo entries, while
	 * onMacroGetLinkageListResponse takes the smaller GlLinkageSimpleInfo.
	 */
	public abstract byte macroNewLinkageGet(String homeId, int deviceId);

	public abstract byte macroNewLinkageMove(String homeId, int deviceId,
			byte fromIndex, byte toIndex);

	/**
	 * Takes a GlNormalAction alongside the linkage info. onMacroNewLinkageSetResponse hands back a
	 * GlNormalAction with the linkageId and an ack state, letting a reply be matched to the call
	 * that caused it.
	 */
	public abstract byte macroNewLinkageSet(String homeId, int deviceId,
			GlNormalAction action, GlNewLinkageInfo linkageInfo);

	public abstract byte macroNewLinkageTriggerGet(String homeId,
			int deviceId, byte linkageId);

	/**
	 * Same pairing as macroNewLinkageSet. The trigger reply adds a triggerId and a success flag
	 * next to the returned GlNormalAction.
	 */
	public abstract byte macroNewLinkageTriggerSet(String homeId,
			int deviceId, byte linkageId, GlNormalAction action,
			GlNewLinkageTriggerInfo triggerInfo);

	/**
	 * Takes only the macroId; no action list is passed.
	 */
	public abstract byte macroStart(String homeId, int deviceId,
			byte macroId);

	/**
	 * Holds one native reference and forwards every abstract call to it. Release goes through
	 * destroy or finalization.
	 */
	public static final class CppProxy extends ThinkerMiniHandle {
		/**
		 * Set on the first destroy so nativeDestroy runs at most once, whether destroy is called
		 * twice, from two threads, or again by finalize.
		 */
		private final AtomicBoolean destroyed = new AtomicBoolean(false);
		/**
		 * Passed as the first argument to every native method. It is final and checked to be
		 * non-zero in the constructor.
		 */
		private final long nativeRef;

		private native void nativeDestroy(long ref);

		private native void native_init(long ref,
				ThinkerMiniHandleObserver observer);

		private native byte native_macroActionAdd(long ref,
				String homeId, int deviceId, byte macroId,
				GlMacroActionRoomInfo roomInfo);

		private native byte native_macroActionChange(long ref,
				String homeId, int deviceId, byte macroId,
				GlMacroActionInfo actionInfo);

		private native byte native_macroActionDel(long ref,
				String homeId, int deviceId, byte macroId,
				byte actionId);

		private native byte native_macroActionListGet(long ref,
				String homeId, int deviceId, byte macroId);

		private native byte native_macroActionMove(long ref,
				String homeId, int deviceId, byte macroId,
				byte fromIndex, byte toIndex);

		private native byte native_macroAdd(long ref, String homeId,
				int deviceId, GlMacroInfo macroInfo);

		private native byte native_macroChange(long ref,
				String homeId, int deviceId, GlMacroInfo macroInfo);

		private native byte native_macroDel(long ref, String homeId,
				int deviceId, byte macroId);

		private native byte native_macroListGet(long ref,
				String homeId, int deviceId);

		private native byte native_macroMove(long ref,
				String homeId, int deviceId, byte fromIndex,
				byte toIndex);

		private native byte native_macroNewLinkageActionAdd(long ref,
				String homeId, int deviceId, byte linkageId,
				byte subId, GlMacroActionRoomInfo roomInfo);

		private native byte native_macroNewLinkageActionDel(long ref,
				String homeId, int deviceId, byte linkageId,
				byte subId, byte actionId);

		private native byte native_macroNewLinkageActionEdit(long ref,
				String homeId, int deviceId, byte linkageId,
				byte subId, GlMacroActionInfo actionInfo);

		private native byte native_macroNewLinkageActionGet(long ref,
				String homeId, int deviceId, byte linkageId,
				byte subId);

		private native byte native_macroNewLinkageActionMove(long ref,
				String homeId, int deviceId, byte linkageId,
				byte subId, byte fromIndex, byte toIndex);

		private native byte native_macroNewLinkageGet(long ref,
				String homeId, int deviceId);

		private native byte native_macroNewLinkageMove(long ref,
				String homeId, int deviceId, byte fromIndex,
				byte toIndex);

		private native byte native_macroNewLinkageSet(long ref,
				String homeId, int deviceId, GlNormalAction action,
				GlNewLinkageInfo linkageInfo);

		private native byte native_macroNewLinkageTriggerGet(long ref,
				String homeId, int deviceId, byte linkageId);

		private native byte native_macroNewLinkageTriggerSet(long ref,
				String homeId, int deviceId, byte linkageId,
				GlNormalAction action, GlNewLinkageTriggerInfo triggerInfo);

		private native byte native_macroStart(long ref,
				String homeId, int deviceId, byte macroId);

		public void destroy() {
			// getAndSet returns the old value, so only the call that sees false releases the
			// native object.
			if (!this.destroyed.getAndSet(true))
				nativeDestroy(this.nativeRef);
		}

		@Override
		protected void finalize() throws Throwable {
			destroy();
			super.finalize();
		}

		@Override
		public void init(ThinkerMiniHandleObserver observer) {
			native_init(this.nativeRef, observer);
		}

		@Override
		public byte macroActionAdd(String homeId, int deviceId,
				byte macroId, GlMacroActionRoomInfo roomInfo) {
			return native_macroActionAdd(this.nativeRef, homeId,
					deviceId, macroId, roomInfo);
		}

		@Override
		public byte macroActionChange(String homeId, int deviceId,
				byte macroId, GlMacroActionInfo actionInfo) {
			return native_macroActionChange(this.nativeRef,
					homeId, deviceId, macroId, actionInfo);
		}

		@Override
		public byte macroActionDel(String homeId, int deviceId,
				byte macroId, byte actionId) {
			return native_macroActionDel(this.nativeRef, homeId,
					deviceId, macroId, actionId);
		}

		@Override
		public byte macroActionListGet(String homeId, int deviceId,
				byte macroId) {
			return native_macroActionListGet(this.nativeRef,
					homeId, deviceId, macroId);
		}

		@Override
		public byte macroActionMove(String homeId, int deviceId,
				byte macroId, byte fromIndex, byte toIndex) {
			return native_macroActionMove(this.nativeRef, homeId,
					deviceId, macroId, fromIndex, toIndex);
		}

		@Override
		public byte macroAdd(String homeId, int deviceId,
				GlMacroInfo macroInfo) {
			return native_macroAdd(this.nativeRef, homeId, deviceId,
					macroInfo);
		}

		@Override
		public byte macroChange(String homeId, int deviceId,
				GlMacroInfo macroInfo) {
			return native_macroChange(this.nativeRef, homeId,
					deviceId, macroInfo);
		}

		@Override
		public byte macroDel(String homeId, int deviceId,
				byte macroId) {
			return native_macroDel(this.nativeRef, homeId, deviceId,
					macroId);
		}

		@Override
		public byte macroListGet(String homeId, int deviceId) {
			return native_macroListGet(this.nativeRef, homeId,
					deviceId);
		}

		@Override
		public byte macroMove(String homeId, int deviceId,
				byte fromIndex, byte toIndex) {
			return native_macroMove(this.nativeRef, homeId, deviceId,
					fromIndex, toIndex);
		}

		@Override
		public byte macroNewLinkageActionAdd(String homeId,
				int deviceId, byte linkageId, byte subId,
				GlMacroActionRoomInfo roomInfo) {
			return native_macroNewLinkageActionAdd(this.nativeRef,
					homeId, deviceId, linkageId, subId,
					roomInfo);
		}

		@Override
		public byte macroNewLinkageActionDel(String homeId,
				int deviceId, byte linkageId, byte subId, byte actionId) {
			return native_macroNewLinkageActionDel(this.nativeRef,
					homeId, deviceId, linkageId, subId,
					actionId);
		}

		@Override
		public byte macroNewLinkageActionEdit(String homeId,
				int deviceId, byte linkageId, byte subId,
				GlMacroActionInfo actionInfo) {
			return native_macroNewLinkageActionEdit(this.nativeRef,
					homeId, deviceId, linkageId, subId,
					actionInfo);
		}

		@Override
		public byte macroNewLinkageActionGet(String homeId,
				int deviceId, byte linkageId, byte subId) {
			return native_macroNewLinkageActionGet(this.nativeRef,
					homeId, deviceId, linkageId, subId);
		}

		@Override
		public byte macroNewLinkageActionMove(String homeId,
				int deviceId, byte linkageId, byte subId,
				byte fromIndex, byte toIndex) {
			return native_macroNewLinkageActionMove(this.nativeRef,
					homeId, deviceId, linkageId, subId,
					fromIndex, toIndex);
		}

		@Override
		public byte macroNewLinkageGet(String homeId, int deviceId) {
			return native_macroNewLinkageGet(this.nativeRef, homeId,
					deviceId);
		}

		@Override
		public byte macroNewLinkageMove(String homeId, int deviceId,
				byte fromIndex, byte toIndex) {
			return native_macroNewLinkageMove(this.nativeRef,
					homeId, deviceId, fromIndex, toIndex);
		}

		@Override
		public byte macroNewLinkageSet(String homeId, int deviceId,
				GlNormalAction action, GlNewLinkageInfo linkageInfo) {
			return native_macroNewLinkageSet(this.nativeRef, homeId,
					deviceId, action, linkageInfo);
		}

		@Override
		public byte macroNewLinkageTriggerGet(String homeId,
				int deviceId, byte linkageId) {
			return native_macroNewLinkageTriggerGet(this.nativeRef,
					homeId, deviceId, linkageId);
		}

		@Override
		public byte macroNewLinkageTriggerSet(String homeId,
				int deviceId, byte linkageId, GlNormalAction action,
				GlNewLinkageTriggerInfo triggerInfo) {
			return native_macroNewLinkageTriggerSet(this.nativeRef,
					homeId, deviceId, linkageId, action, triggerInfo);
		}

		@Override
		public byte macroStart(String homeId, int deviceId,
				byte macroId) {
			return native_macroStart(this.nativeRef, homeId, deviceId,
					macroId);
		}

		/**
		 * Private, so no other Java class can create a proxy. A zero reference is refused with a
		 * RuntimeException.
		 */
		private CppProxy(long nativeRef) {
			if (nativeRef == 0)
				throw new RuntimeException("nativeRef is zero");
			this.nativeRef = nativeRef;
		}
	}
}
