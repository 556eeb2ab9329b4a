/* Stand-in for the Baidu face SDK's liveness actions (a device SDK no registry serves). */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
