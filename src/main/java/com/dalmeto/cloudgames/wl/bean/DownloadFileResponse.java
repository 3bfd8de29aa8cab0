/*
 * Gson model written back for download_file. results holds one Result per file, each echoing a
 * file path with a result code and message.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to papersdk://cloud/download_file, one result per requested file.
 */
public class DownloadFileResponse {
    @SerializedName("results")
    private List<Result> results;

    /**
     * Has only a setter: the list is built by the sender and serialized, not read back here.
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    public static class Result {
        @SerializedName("file_path")
        private String filePath;
        /**
         * The code values are not defined in this class; an unset code serializes as 0.
         */
        @SerializedName("result")
        private int result;
        @SerializedName("result_msg")
        private String resultMsg;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }
    }
}
