/*
 * Builds the app's custom IM messages and sends them into a private conversation through RongIM.
 * Each send maps the target with UiUtils.getConsumerId, uses a fixed push text for both push
 * content and push data, and reports the result through the caller's callback. The drug
 * recommendation computes its total price, while the recipe message takes the total from the
 * caller.
 */
package com.dordator.xzard.workflow.im;

import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.im.message.GroupSendPromotionalDrugsMessage;
import com.dordator.xzard.workflow.im.message.RecipeMessage;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RongMessageUtils {

    /**
     * <p>自定义药品推荐消息
     *
     * @param targetId 目标id
     * @param product  产品
     * @param callback 发送回调
     */
    public static void sendPromotionalMessage(String targetId, Product product, IRongCallback.ISendMessageCallback callback) {
        // Fixed push texts shown in notifications for this message, the same in both send methods.
        String pushContent = "自定义消息";
        String pushData = "自定义消息";

        List<Product> products = new ArrayList<>();
        Product product1 = product;
        products.add(product1);
        // Converts price and quantity through their decimal strings so the multiplication avoids
        // binary float error. For example, price 12.3 and num 3 give 36.9; the float result is
        // then sent as its string.
        BigDecimal price = new BigDecimal(Float.toString(product.getPrice()));
        BigDecimal num = new BigDecimal(String.valueOf(product.getNum()));
        float totalPrice = price.multiply(num).floatValue();
        String doctorId = UiUtils.getHcpIdWithoutH(Apphelper.getHCPId());
        GroupSendPromotionalDrugsMessage message = new GroupSendPromotionalDrugsMessage(String.valueOf(totalPrice), products, doctorId);
        Message myMessage = Message.obtain(UiUtils.getConsumerId(targetId), Conversation.ConversationType.PRIVATE, message);
        RongIM.getInstance().sendMessage(myMessage, pushContent, pushData, callback);

    }

    /**
     * <p>发送自定义消息
     * @param encounterId 会话id
     * @param targetId 目标id
     * @param content 信息内容
     * @param diagnoses 诊断
     * @param products 药品
     * @param type the type
     * @param doctorName the doctor name
     * @param callback the callback
     */
    public static void sendCustomMessage(String encounterId, String targetId, String content, List<Diagnose> diagnoses,
                                         List<Product> products, String type, String doctorName, int totalPrice, IRongCallback.ISendMessageCallback callback) {
        String pushContent = "自定义消息";
        String pushData = "自定义消息";
        // The recipe message always starts with the status "uncheck", and the integer totalPrice
        // is passed through without being computed here.
        RecipeMessage testMessage = new RecipeMessage(encounterId, "uncheck",
                diagnoses, products, type, doctorName, totalPrice);
        // The recipient ID is converted with UiUtils.getConsumerId before the private message is
        // built, as in sendPromotionalMessage.
        Message myMessage = Message.obtain(UiUtils.getConsumerId(targetId), Conversation.ConversationType.PRIVATE, testMessage);
        RongIM.getInstance().sendMessage(myMessage, pushContent, pushData, callback);
    }
}
