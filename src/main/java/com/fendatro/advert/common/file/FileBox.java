/*
 * Declares saveFile, which takes no arguments and returns nothing.
 */
package com.fendatro.advert.common.file;

public class FileBox {

    public void saveFile(){
    }

}
