/*
 * Gathers error-related string constants into one interface with no methods, grouped by comment
 * headings and by name prefix. The groups are the TI_NN_ERR_ names, the NONAV_ERR_ names, and the
 * INSTALL_OS_, INSTALL_DICTIONARY_ and FILE_XFER_ families. Each value is a short dotted
 * identifier rather than a sentence, and several names map to the same value, so a string alone
 * does not always identify the constant that produced it.
 */
package com.ti.et.education.commproxy.exceptions;

/**
 * Interface fields are implicitly public, static and final, and each value here is a compile-time
 * constant, so the compiler copies it into every class that uses it; changing a value means
 * recompiling those classes too.
 */
public interface INavNetErrors {
    // Node Exception Messages
    public final String DEVICE_NOT_CONNECTED = "Error.DeviceNotConnected";

    public final String TI_NN_ERR_DEVICE_NOT_RESPONSE = "Error.DeviceNotResponse";
    public final String TI_NN_ERR_STORAGE_FULL_MSG = "Error.Rename.DeviceDiskFull";
    /**
     * Shares its value with NONAV_ERR_GENERIC_COMM_FAILURE, so code holding only the string cannot
     * tell which of the two was chosen.
     */
    public final String TI_NN_ERR_UNKNOWN_MSG = "Error.GenericCommFailure";
    public final String TI_NN_ERR_VERSION_MSG = "Error.Version";
    public final String TI_NN_ERR_NOT_SUBSCRIBED_MSG = "Error.NotSubscribed";
    public final String TI_NN_ERR_INVALID_SESSION_MSG = "Error.InvalidSession";
    public final String TI_NN_ERR_DATA_CORRUPTED_MSG = "Error.DataCorrupted";
    public final String TI_NN_ERR_OUT_MEMORY_MSG = "Error.OutMemory";
    public final String TI_NN_ERR_INVALID_CONNECTION_MSG = "Error.InvalidConnection";
    public final String TI_NN_ERR_INCOMPLETE_TRANSACTION_MSG = "Error.IncompleteTransaction";
    public final String TI_NN_ERR_NODE_UNRESPONSIVE_MSG = "Error.NodeUnresponsive";
    public final String TI_NN_ERR_DATA_SIZE_EXCEEDED_MSG = "Error.DataSizeExceeded";
    public final String TI_NN_ERR_NOT_SUPPORTED_MSG = "Error.NotSupported";
    public final String TI_NN_ERR_INVALID_OPERATION_MSG = "Error.InvalidOperation";
    public final String TI_NN_ERR_FILE_NOT_FOUND_MSG = "Error.DeviceFileNotFound";
    public final String TI_NN_ERR_ILLEGAL_ARGUMENT_MSG = "Error.IllegalArgument";
    public final String TI_NN_ERR_OPERATION_CANCELLED_MSG = "Error.OperationCancelled";
    public final String TI_NN_ERR_INVALID_STATE_MSG = "Error.InvalidState";
    public final String TI_NN_ERR_INVALID_NODE_HANDLE_MSG = "Error.InvalidNodeHandle";
    public final String TI_NN_ERR_BUSY_MSG = "Error.Busy";
    public final String TI_NN_ERR_RENAME_INVALID_FILE_MSG = "Error.RenameInvalidFile";
    /**
     * Unlike its neighbours, this value does not start with Error. and uses a SendFile prefix
     * instead.
     */
    public final String TI_NN_ERR_INVALID_FILE_MSG = "SendFile.UnsupportedFilesSkipped.Message";
    public final String TI_NN_ERR_BATTERY_MSG = "Error.Battery";
    public final String TI_NN_ERR_LOGIN_MSG = "Error.Login";
    public final String TI_NN_ERR_PROTOCOL_MSG = "Error.Protocol";
    public final String TI_NN_ERR_ENUM_DONE_MSG = "Error.EnumDone";
    public final String TI_NN_ERR_DEST_FILE_NOT_FOUND_MSG = "Error.DestinationFileNotFound";
    public final String TI_NN_ERR_DEST_INVALID_FILE_MSG = "Error.DeviceFileXfer.Send.BadPath";
    /**
     * This constant and the next hold the same value, so the file and destination-file access
     * cases yield identical strings and cannot be told apart by value.
     */
    public final String TI_NN_ERR_FILE_NOT_ACCESSIBLE_MSG = "Error.DeviceFileXfer.PermissionDenied";
    public final String TI_NN_ERR_DEST_FILE_NOT_ACCESSIBLE_MSG = "Error.DeviceFileXfer.PermissionDenied";
    public final String TI_NN_ERR_PATH_EXISTS_MSG = "Error.RenameAlreadyExists";
    public final String TI_NN_ERR_DIR_NOT_EMPTY_MSG = "Error.DirectoryNotEmpty";
    public final String TI_NN_INVALID_PORT_MSG = "Error.InvalidPort";
    public final String TI_NN_ERR_PATH_NAME_TOO_LONG_MSG = "Error.RenamePathTooLong";
    public final String TI_NN_ERR_FOLDER_DEPTH_MSG = "Error.DeviceVersionSubfoldersRule";
    public final String TI_NN_ERR_FILE_TYPE_MSG = "Error.FileType";
    public final String TI_NN_ERR_ILLEGAL_CHAR_IN_NAME_MSG = "Error.IllegalCharName";
    public final String TI_NN_ERR_MULTIPLE_CALL_MSG = "Error.MultipleCall";
    public final String TI_NN_ERR_MULTIPLE_CALL_DIFFERENT_PROCESS_MSG = "Error.MultipleCallDifferentProcess";
    //Custom

    public final String NONAV_ERR_DEVICE_HIERARCHY_RULE = "Error.DeviceHirarchyRule";
    /**
     * The NONAV_ERR_ entries under the Custom heading include three that repeat values used
     * elsewhere in the interface: the generic communication failure, the host I/O failure and the
     * wrong device type for OS install.
     */
    public final String NONAV_ERR_FILEOS_RULE_VIOLATED_TYPE = "Error.FileOSRuleViolatedType";
    public final String NONAV_ERR_GENERIC_COMM_FAILURE = "Error.GenericCommFailure";
    public final String NONAV_ERR_DELETE_FILE_FAILED = "Error.DeleteFileFailed";
    public final String NONAV_ERR_MAKE_DIRECTORY_FAILED = "Error.MakeDirectoryFailed";
    public final String NONAV_ERR_FILE_CONVERSION_FAILED = "Error.FileConversionFailed";
    public final String NONAV_ERR_RENAME_FAILED = "Error.RenameFailed";
    public final String NONAV_ERR_REMOVE_DIRECTORY_FAILED = "Error.RemoveDirectoryFailed";
    public final String NONAV_ERR_FOLDER_NOT_FOUND = "Error.DeviceFolderNotFound";
    public final String NONAV_ERR_MUST_COPY_TO_FOLDER = "InternalError.MustCopyToFolder";
    public final String NONAV_ERR_SEND_FOLDER_NOT_SUPPORTED = "InternalError.CantSendFolder";
    public final String NONAV_ERR_DEVICE_FILE_IN_TOP_FOLDER = "Error.DeviceFileInTopFolder";
    public final String NONAV_ERR_BAD_SEND_DESTINATION = "Error.BadSendDestination";
    /**
     * Same value as FILE_XFER_MSG_HOST_IO_FAILED further down.
     */
    public final String NONAV_ERR_FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";
    public final String NONAV_ERR_FILE_XFER_INVALID_FILE_TYPE_AND_FILE_CONVERSION_FAILED = "Error.UnsupportedFilesSkippedAndFileConversionFailed";
    public final String NONAV_ERR_DEVICE_VERSION_HIERARCHY_RULE="Error.DeviceVersionHirarchyRule";
    public final String NONAV_ERR_SCREEN_CAPTURE_FAILURE="Error.ScreenCaptureFailure";

    public final String NONAV_ERR_FILE_XFER_MSG_INVALID_FILENAME="Error.InvalidFileName";
    /**
     * Same value as INSTALL_OS_MSG_WRONG_DEVICE_TYPE in the install group.
     */
    public final String NONAV_ERR_INSTALL_OS_MSG_WRONG_DEVICE_TYPE="Error.DeviceInstallOS.WrongDeviceType";

    public final String NONAV_ERR_HOST_FILE_INACCESSABLE="Error.CantAccessHostFolder";
    public final String NONAV_ERR_RENAME_BAD_CHARS="Error.RenameBadChars";


    /**
     * The seven INSTALL_OS_ entries pair one-to-one with the seven INSTALL_DICTIONARY_ entries.
     * All of them except this downgrade entry use the Error.DeviceInstallOS. prefix.
     */
    public final String INSTALL_OS_MSG_CANT_DOWNGRADE = "Error.CantDowngrade";

    public final String INSTALL_OS_MSG_BAD_FILE = "Error.DeviceInstallOS.BadFile";

    public final String INSTALL_OS_MSG_WRONG_DEVICE_TYPE = "Error.DeviceInstallOS.WrongDeviceType";

    public final String INSTALL_OS_MSG_BUSY = "Error.DeviceInstallOS.Busy";
    public final String INSTALL_OS_MSG_DISK_FULL = "Error.DeviceInstallOS.DiskFull";
    public final String INSTALL_OS_MSG_BATTERY_LOW = "Error.DeviceInstallOS.BatteryLow";
    public final String INSTALL_OS_MSG_DEVICENOTREADY = "Error.DeviceInstallOS.DeviceNotReady";

    public final String INSTALL_DICTIONARY_MSG_BAD_FILE = "Error.DeviceInstallDictionary.BadFile";

    public final String INSTALL_DICTIONARY_MSG_WRONG_DEVICE_TYPE = "Error.DeviceInstallDictionary.WrongDeviceType";

    public final String INSTALL_DICTIONARY_MSG_BUSY = "Error.DeviceInstallDictionary.Busy";
    public final String INSTALL_DICTIONARY_MSG_DISK_FULL = "Error.DeviceInstallDictionary.DiskFull";
    public final String INSTALL_DICTIONARY_MSG_BATTERY_LOW = "Error.DeviceInstallDictionary.BatteryLow";
    public final String INSTALL_DICTIONARY_MSG_DEVICENOTREADY = "Error.DeviceInstallDictionary.DeviceNotReady";
    /**
     * Unlike INSTALL_OS_MSG_CANT_DOWNGRADE, this downgrade value keeps its group prefix, so the
     * two are distinct strings.
     */
    public final String INSTALL_DICTIONARY_MSG_CANT_DOWNGRADE = "Error.DeviceInstallDictionary.CantDowngrade";

    /**
     * The FILE_XFER_ group shares the Error.DeviceFileXfer. prefix with
     * TI_NN_ERR_DEST_INVALID_FILE_MSG and the two not-accessible entries above. Its host I/O value
     * repeats NONAV_ERR_FILE_XFER_MSG_HOST_IO_FAILED.
     */
    public final String FILE_XFER_MSG_DEVICE_DISK_FULL = "Error.DeviceFileXfer.DeviceDiskFull";
    public final String FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";
    public final String FILE_XFER_MSG_SEND_DEST_MISSING = "Error.DeviceFileXfer.Send.DestMissing";
    /**
     * Pairs with TI_NN_ERR_DEST_INVALID_FILE_MSG: the two bad-path values differ only in their
     * Send and Get middle parts.
     */
    public final String FILE_XFER_MSG_GET_BAD_PATH = "Error.DeviceFileXfer.Get.BadPath";

}
