package com.fendatro.sdk.utils;

/**
 * FileIOUtils 的读写参数：写对象(object)或字符串(content)到 fileParentPath 下的 fileName，
 * fileParentPath 为空时用应用私有目录下的 fendatro/包名/
 */
public class FileIODriver {

    private String fileName;
    private Object object;
    private String content;
    private String fileParentPath;

    /**
     * The builder's values are copied, so changing the builder later doesn't affect a driver that
     * was already built.
     */
    private FileIODriver(Builder builder) {
        this.fileName = builder.fileName;
        this.object = builder.object;
        this.content = builder.content;
        this.fileParentPath = builder.fileParentPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Object getObject() {
        return object;
    }

    public String getContent() {
        return content;
    }

    public String getFileParentPath() {
        return fileParentPath;
    }

    /**
     * Every field is optional, and unset fields stay null.
     */
    public static class Builder {

        private String fileName;
        private Object object;
        private String content;
        private String fileParentPath;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setFileParentPath(String fileParentPath) {
            this.fileParentPath = fileParentPath;
            return this;
        }

        public FileIODriver build() {
            return new FileIODriver(this);
        }
    }
}
