/*
 * Groups support contact options: an FAQ string, a nested LiveChatDto, a maintenance chat string
 * and Telegram, Viber and WhatsApp strings, each with a plain getter and setter. initModelMap
 * fills the inherited mModelMap from these fields via AppUtils.toFieldMap. It then asks nested
 * BaseModelDto values to build their own maps.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatOptionsDto extends BaseModelDto {

    private String faq;
    /**
     * The only field that is not a String, and so the only one initModelMap can recurse into, and
     * then only if LiveChatDto is a BaseModelDto.
     */
    private LiveChatDto l;
    /**
     * Read and written as the maintenance chat through getMaintenanceChat and setMaintenanceChat.
     */
    private String chat;
    private String tlgr;
    private String vbrc;
    private String whta;

    public String getFrequentlyAskedQuestions() {
        return faq;
    }

    public LiveChatDto getLiveChat() {
        return l;
    }

    public String getMaintenanceChat() {
        return chat;
    }

    public String getTelegram() {
        return tlgr;
    }

    public String getViberChannel() {
        return vbrc;
    }

    public String getWhatsApp() {
        return whta;
    }


    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String,Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    ArrayList arrayList = (ArrayList) entry.getValue();
                    for (Object obj : arrayList) {
                        if (obj instanceof BaseModelDto) {
                            ((BaseModelDto) obj).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // Exceptions from the field mapping or from a nested initModelMap are logged and
            // swallowed, leaving the maps as far as they got.
            AppUtils.logException(exc);
        }
    }


    public void setFrequentlyAskedQuestions(String frequentlyAskedQuestions) {
        this.faq = frequentlyAskedQuestions;
    }

    public void setLiveChat(LiveChatDto liveChat) {
        this.l = liveChat;
    }

    public void setMaintenanceChat(String string) {
        chat = string;
    }

    public void setTelegram(String telegram) {
        this.tlgr = telegram;
    }

    public void setViberChannel(String viberChannel) {
        this.vbrc = viberChannel;
    }

    public void setWhatsApp(String whatsApp) {
        this.whta = whatsApp;
    }

}
