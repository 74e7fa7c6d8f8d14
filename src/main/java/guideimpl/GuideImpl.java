/*
 * An empty final implementation of the method-free GuideContext marker interface.
 */
package guideimpl;

import guide.GuideContext;

public final class GuideImpl implements GuideContext {
}
