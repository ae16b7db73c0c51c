// Stand-in for RongCloud IMKit 2.x (not served): @ProviderTag on a message template: the content class it shows,
// whether a sent message shows its read state, and whether it shows "sending".
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;

    boolean showProgress() default true;
}
